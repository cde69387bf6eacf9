/*
 * LazyElement.loadFxModule calls constructorFX once for panels implementing this.
 */
package jalralio.selemento;

public interface FxElement {
    void constructorFX();
}
