/*
 * Name and id of one test id. toString gives "name: id" for list rows, so name A and id 1 give "A:
 * 1".
 */
package c.b.a.core;

public class TestIdEntry {

    public String name;
    public String id;

    public TestIdEntry(String name, String id) {
        this.name = name;
        this.id = id;
    }

    @Override
    public String toString() {
        return name + ": " + id;
    }

}
