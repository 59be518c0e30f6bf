/*
 * Adds AppStartViewModel to Hilt's view-model registry. The abstract BindsModule maps its class
 * key to the ViewModel type. KeyModule contributes the same lazy class key to the KeySet map with
 * the value true.
 */
package work.gonsm.shiunapp.ui.startup;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Module;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class AppStartViewModel_HiltModules {
  private AppStartViewModel_HiltModules() {
  }

  @Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @HiltViewModelMap
    @LazyClassKey(AppStartViewModel.class)
    public abstract ViewModel binds(AppStartViewModel vm);
  }

  @Module
  public static final class KeyModule {
    private KeyModule() {
    }

    /**
     * This method always returns true, so the entry's presence is its only signal.
     */
    @Provides
    @IntoMap
    @HiltViewModelMap.KeySet
    @LazyClassKey(AppStartViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
