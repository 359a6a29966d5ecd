/*
 * Implementers must supply initServices, onPause and onResume; no behavior is defined here.
 */
package net.selsavan.eisdigital.db;

public interface DatabaseTask {

    void initServices();

    void onPause();

    void onResume();

}
