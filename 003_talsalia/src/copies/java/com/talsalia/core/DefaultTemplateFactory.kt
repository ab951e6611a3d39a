/*
 * Supplies a new Template built from templateName on every call.
 */
package com.talsalia.core

internal object DefaultTemplateFactory : () -> Template {
  private val templateName = ""

  override fun invoke(): Template {
    return (Template(templateName))
  }
}
