package com.belrofen.sport.model;

/**
 * A picture of a game; the app reads none of its fields.
 */
public class PicItem {
}
