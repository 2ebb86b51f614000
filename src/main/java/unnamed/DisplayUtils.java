package unnamed;

/**
 * Other name of {@link DensityUtils}.
 */
public class DisplayUtils extends DensityUtils {
}
