package jalralio.selemento;

/**
 * Interfaz para notificar la seleccion de un elemento.
 */
public interface SelectElement {
   
    /**
     * @param element elemento seleccionado
     */
    public void selectElement(LazyElement element);
}
