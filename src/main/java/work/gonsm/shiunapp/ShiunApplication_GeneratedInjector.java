/*
 * Declares the method the root component implements to inject ShiunApplication.
 */
package work.gonsm.shiunapp;

public interface ShiunApplication_GeneratedInjector {
  void injectShiunApplication(ShiunApplication shiunApplication);
}
