/*
 * Mutable pair of strings for one setting. The no-argument constructor leaves name and value null
 * for the setters to fill; the two-argument constructor sets both at once.
 */
package net.selsavan.eisdigital.pojo;

/** A row of the local settings table. */
public class SettingsCommand {
    private String propertyName;
    private String propertyValue;

    /**
     * Both fields start null here, so callers must set them before reading.
     */
    public SettingsCommand() {
    }

    public SettingsCommand(String propertyName, String propertyValue) {
        this.propertyName = propertyName;
        this.propertyValue = propertyValue;
    }

    public String getPropertyName() {
        return propertyName;
    }

    public void setPropertyName(String propertyName) {
        this.propertyName = propertyName;
    }

    public String getPropertyValue() {
        return propertyValue;
    }

    public void setPropertyValue(String propertyValue) {
        this.propertyValue = propertyValue;
    }
}
