package jalralio.selemento;

/**
 *<br/>
 *Interfaz utilizada para automatizar la inyección de dependencias posterior
 *a un login
 */
public interface LoginJalralio {
    void login();

}
