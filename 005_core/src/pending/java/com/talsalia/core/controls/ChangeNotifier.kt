/*
 * No-argument callback that stores the localized change text in its owning PopupOpenAction under
 * changeKey.
 */
package com.talsalia.core.controls

import com.talsalia.core.AppConstants
import com.talsalia.core.Strings

internal class ChangeNotifier internal constructor(internal val owner: PopupOpenAction) : () -> Unit {
  private val changeKey = ""
  override fun invoke() {
    owner.putValue(changeKey, Strings.text(AppConstants.CHANGE))
  }
}
