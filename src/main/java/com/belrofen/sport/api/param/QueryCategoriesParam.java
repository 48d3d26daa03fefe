package com.belrofen.sport.api.param;

import java.util.HashMap;

/**
 * Query of the category request; it sends no values. The param classes are maps for @QueryMap.
 */
public class QueryCategoriesParam extends HashMap<String, String> {
}
