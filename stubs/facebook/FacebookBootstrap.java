package facebook;

/**
 * Stand-in for the binding class of the outside script module facebook (not served by any registry).
 */
public class FacebookBootstrap
{
}
