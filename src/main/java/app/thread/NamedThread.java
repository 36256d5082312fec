/*
 * Thread subclass whose constructors prefix the given name with "ju-", so "io" becomes "ju-io".
 */
package app.thread;

public class NamedThread extends Thread {


    public NamedThread(Runnable target, String name) {
        super(target, "ju-" + name );
    }

    public NamedThread(ThreadGroup group, Runnable target, String name,
                       long stackSize) {
        super(group, target, "ju-" + name, stackSize);
    }
}
