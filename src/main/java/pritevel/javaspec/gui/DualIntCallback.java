package pritevel.javaspec.gui;

/**
 * Receives a pair of int values, x then y.
 */
public interface DualIntCallback
{
    public void action(int x, int y);
}
