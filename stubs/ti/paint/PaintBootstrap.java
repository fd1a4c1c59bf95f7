package ti.paint;

/**
 * Stand-in for the binding class of the outside script module ti.paint (not served by any registry).
 */
public class PaintBootstrap
{
}
