/*
 * Contract for turning a Payload into a String, one method only.
 */
package com.talsalia;

public interface Renderer {
  String render(Payload result);
}
