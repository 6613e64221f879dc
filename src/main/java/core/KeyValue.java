package core;

/**
 * One name and its value, as KeyValueCollection reads them from "name:value" entries.
 */
public class KeyValue {
    public String name;
    public String value;

    public KeyValue(String name, String value) {
        this.name = name;
        this.value = value;
    }
}
