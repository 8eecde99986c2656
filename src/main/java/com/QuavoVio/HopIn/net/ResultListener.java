package com.QuavoVio.HopIn.net;

import com.QuavoVio.HopIn.exceptions.AbstractCodedException;

/**
 * Listens to a method and retrieves its result
 */
public interface ResultListener
{
    /**
     * Triggered by whatever we listen to
     * 
     * @param result
     *            the result
     */
    public void onResult(AbstractCodedException result);
}
