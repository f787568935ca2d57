/*
 * Empty class: it declares no fields or methods.
 */
package com.qb.adsdk.bean;

public class ApiResponse {
}
