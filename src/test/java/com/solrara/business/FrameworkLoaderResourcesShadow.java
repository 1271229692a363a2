package com.solrara.business;

import android.content.res.Resources;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowResources;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/**
 * A Resources made without a class loader (the support library's TintResources, which every
 * AppCompatActivity hands out) takes the system class loader for the drawables it inflates by class
 * name. On a device that loader holds the framework; under Robolectric it is the JVM's, which loads
 * a second, unrelated copy of such a class (a ProgressBar's AnimationScaleListDrawable then fails
 * to cast to Drawable). This shadow, named in robolectric.properties, hands those Resources the
 * loader that holds the framework here, and keeps everything else of Robolectric's ShadowResources.
 */
@Implements(Resources.class)
public class FrameworkLoaderResourcesShadow extends ShadowResources {
  @RealObject private Resources realResources;

  @Implementation
  protected void __constructor__(ClassLoader classLoader) {
    Shadow.invokeConstructor(Resources.class, realResources, ClassParameter.from(ClassLoader.class,
        classLoader == null ? Resources.class.getClassLoader() : classLoader));
  }
}
