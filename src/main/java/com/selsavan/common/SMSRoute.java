package com.selsavan.common;

/**
 * Route over which an SMS is sent.
 */
public enum SMSRoute {

    /**
     * Transactional 
     */
    TXN,
    /**
     * Promotional 
     */
    PROMO;

}
