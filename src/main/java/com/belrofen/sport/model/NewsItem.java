/*
 * An empty model class with no fields or behavior.
 */
package com.belrofen.sport.model;

public class NewsItem {
}
