package work.gonsm.shiunapp.ui.startup;

public final class AppStartViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  /**
   * Must equal AppStartViewModel's fully qualified name for the key to match.
   */
  public static String lazyClassKeyName = "work.gonsm.shiunapp.ui.startup.AppStartViewModel";

  // This is causing the key to be retained
  static AppStartViewModel keepFieldType;
}
