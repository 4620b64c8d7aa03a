/*
 * On each click, saves the current time in milliseconds as a decimal string through the owning
 * PromoPreference's persistString.
 */
package com.garmelio.kolesov.plasticinespringflowers;

import android.view.View;

class PromoClickListener
  implements View.OnClickListener
{
  final PromoPreference owner;

  PromoClickListener(PromoPreference preference)
  {
    this.owner = preference;
  }

  @Override
  public void onClick(View v)
  {
    this.owner.persistString("" + System.currentTimeMillis());
  }
}
