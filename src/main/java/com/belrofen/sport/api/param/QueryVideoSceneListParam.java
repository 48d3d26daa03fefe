/*
 * Query map for a game's scene list: page number, page size and game id, all as strings.
 */
package com.belrofen.sport.api.param;

import java.util.HashMap;

public class QueryVideoSceneListParam extends HashMap<String, String> {
  public QueryVideoSceneListParam(int page, int count, String id) {
    put("page", String.valueOf(page));
    put("count", String.valueOf(count));
    put("id", id);
  }
}
