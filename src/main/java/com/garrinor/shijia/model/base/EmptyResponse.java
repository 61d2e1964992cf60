/*
 * Response with no fields, usable wherever a BaseRestResponse is required.
 */
package com.garrinor.shijia.model.base;

public class EmptyResponse implements BaseRestResponse{
}
