package layoutspec

/**
 * The layout a menu cell is inflated from.
 */
class CellLayoutSpec(val layoutResID: Int)
