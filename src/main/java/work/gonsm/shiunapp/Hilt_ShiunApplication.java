/*
 * Holds the application's singleton component and injects the application into it once, when
 * onCreate runs. The manager builds the component from the supplier on first request, with the
 * application itself as the context module. generatedComponent() and hiltInternalInject() both go
 * through this same manager.
 */
package work.gonsm.shiunapp;

import android.app.Application;

import androidx.annotation.CallSuper;

import dagger.hilt.android.internal.managers.ApplicationComponentManager;
import dagger.hilt.android.internal.managers.ComponentSupplier;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

/**
 * The base class that Hilt's Gradle plugin would insert under ShiunApplication: it holds the
 * application's SingletonC and injects the application in onCreate.
 */
public abstract class Hilt_ShiunApplication extends Application implements GeneratedComponentManagerHolder {
  private boolean injected = false;

  private final ApplicationComponentManager componentManager = new ApplicationComponentManager(new ComponentSupplier() {
    @Override
    public Object get() {
      return DaggerShiunApplication_HiltComponents_SingletonC.builder()
          .applicationContextModule(new ApplicationContextModule(Hilt_ShiunApplication.this))
          .build();
    }
  });

  @Override
  public final ApplicationComponentManager componentManager() {
    return componentManager;
  }

  @Override
  public final Object generatedComponent() {
    return this.componentManager().generatedComponent();
  }

  @CallSuper
  @Override
  public void onCreate() {
    // Injection comes before super.onCreate(), so the subclass's fields are set before any code
    // that follows its own super.onCreate() call.
    hiltInternalInject();
    super.onCreate();
  }

  protected void hiltInternalInject() {
    // Setting the flag first means a second call returns without injecting again.
    if (!injected) {
      injected = true;
      ((ShiunApplication_GeneratedInjector) generatedComponent()).injectShiunApplication(UnsafeCasts.<ShiunApplication>unsafeCast(this));
    }
  }
}
