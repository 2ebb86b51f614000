/*
 * Declares an empty class holding no fields or methods.
 */
package unnamed;

public class Marker {
}
