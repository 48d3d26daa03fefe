package com.belrofen.sport.model;

/**
 * A news item of a game; the app reads none of its fields.
 */
public class NewsItem {
}
