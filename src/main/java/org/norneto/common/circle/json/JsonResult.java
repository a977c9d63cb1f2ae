/*
 * Public fields carry a payload typed by T, so one class serves every answer shape.
 */
package org.norneto.common.circle.json;

/**
 * An app-service answer: retCode 0 is success, otherwise retMsg says why.
 */
public class JsonResult<T> {
    public int retCode;
    public String retMsg;
    public T result;
}
