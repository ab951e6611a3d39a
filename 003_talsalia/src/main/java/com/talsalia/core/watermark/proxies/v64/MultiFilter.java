/*
 * Filter that combines several filters, held as an array whose elements may be any Filter subtype.
 */
package com.talsalia.core.watermark.proxies.v64;

public class MultiFilter extends Filter {
    static final long serialVersionUID = 6520394021117049299L;

    public Filter[] filters;
}
