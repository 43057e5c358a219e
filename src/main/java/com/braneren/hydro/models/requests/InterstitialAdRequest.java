/*
 * Has no fields or methods; only its type distinguishes it.
 */
package com.braneren.hydro.models.requests;

public class InterstitialAdRequest {
}
