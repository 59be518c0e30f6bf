package work.gonsm.shiunapp.ui.home;

public final class HomeViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  /**
   * Must equal HomeViewModel's fully qualified name for the key to match.
   */
  public static String lazyClassKeyName = "work.gonsm.shiunapp.ui.home.HomeViewModel";

  // This is causing the key to be retained
  static HomeViewModel keepFieldType;
}
