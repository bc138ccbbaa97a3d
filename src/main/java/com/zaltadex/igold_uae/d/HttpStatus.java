/*
 * Outcome labels that JsonPoster stores, by name, under its "Status" key.
 */
package com.zaltadex.igold_uae.d;

public enum HttpStatus {
    HTTP_OK,HTTP_NOT_FOUND,HTTP_NOT_ACCEPTABLE,HTTP_UNAUTHORIZED
}
