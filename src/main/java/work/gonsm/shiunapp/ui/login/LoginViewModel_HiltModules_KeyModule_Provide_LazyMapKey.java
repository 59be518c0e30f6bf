package work.gonsm.shiunapp.ui.login;

public final class LoginViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  /**
   * Must equal LoginViewModel's fully qualified name for the key to match.
   */
  public static String lazyClassKeyName = "work.gonsm.shiunapp.ui.login.LoginViewModel";

  // This is causing the key to be retained
  static LoginViewModel keepFieldType;
}
