package ti.imagefactory;

/**
 * Stand-in for the binding class of the outside script module ti.imagefactory (not served by any registry).
 */
public class ImageFactoryBootstrap
{
}
