/*
 * Query map for the live list request: page number, page size and league key, all as strings.
 */
package com.belrofen.sport.api.param;

import java.util.HashMap;

public class QueryLiveListParam extends HashMap<String, String> {
  public QueryLiveListParam(int page, int count, String league) {
    put("page", String.valueOf(page));
    put("count", String.valueOf(count));
    put("league", league);
  }
}
