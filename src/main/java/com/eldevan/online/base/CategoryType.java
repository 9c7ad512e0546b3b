package com.eldevan.online.base;

/**
 * Which list a category belongs to.
 */
public enum CategoryType {
    LIVE,
    MOVIE,
    SERIES
}
