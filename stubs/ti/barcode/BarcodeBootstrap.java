package ti.barcode;

/**
 * Stand-in for the binding class of the outside script module ti.barcode (not served by any registry).
 */
public class BarcodeBootstrap
{
}
