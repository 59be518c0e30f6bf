/*
 * Dagger factory for KeyModule's boolean entry. Both get and the static provide delegate to
 * KeyModule.provide. create returns one shared instance.
 */
package work.gonsm.shiunapp.ui.startup;

import dagger.internal.Factory;

public final class AppStartViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static AppStartViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return AppStartViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * The singleton is built when this holder class is first initialized, which happens on the first
   * create call.
   */
  private static final class InstanceHolder {
    static final AppStartViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new AppStartViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
