package com.vk.stories.view;

import android.util.Property;

/**
 * Exposes the selection amount as a Float property, so an animator can drive it through get and
 * set.
 */
final class BorderedCircleImageView$1 extends Property<BorderedCircleImageView, Float>
  {
    BorderedCircleImageView$1(Class type, String name)
    {
      super(type, name);
    }

    public Float readValue(BorderedCircleImageView view)
    {
      return view.getSelectionAmount();
    }

    public void writeValue(BorderedCircleImageView view, Float value)
    {
      view.setSelectionAmount(value);
    }

    @Override
    public Float get(BorderedCircleImageView view)
    {
      return readValue(view);
    }

    @Override
    public void set(BorderedCircleImageView view, Float value)
    {
      writeValue(view, value);
    }
  }
