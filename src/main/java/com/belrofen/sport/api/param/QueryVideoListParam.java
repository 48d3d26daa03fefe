/*
 * Query map for the video list request: page number, page size and category tag, all as strings.
 */
package com.belrofen.sport.api.param;

import java.util.HashMap;

public class QueryVideoListParam extends HashMap<String, String> {
  public QueryVideoListParam(int page, int count, String tag) {
    put("page", String.valueOf(page));
    put("count", String.valueOf(count));
    put("tag", tag);
  }
}
