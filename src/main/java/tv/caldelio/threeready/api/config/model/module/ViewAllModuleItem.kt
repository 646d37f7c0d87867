package tv.caldelio.threeready.api.config.model.module

/**
 * Module item which marks a view all entry of the module.
 */
class ViewAllModuleItem(
    /**
     * The collection type of the view all page.
     */
    val collectionType: CollectionType
) : ModuleItem() {

    /**
     * Position defaults to Int.MAX_VALUE, which sorts the view all entry after every item with a
     * lower position.
     */
    constructor(
        action: ModuleItemAction,
        position: Int? = Int.MAX_VALUE,

        title: String? = null,
        subtitle: String? = null,
        style: ModuleItemStyle? = null,
        collectionType: CollectionType = CollectionType.FULL,
    ) : this(collectionType) {
        // The primary constructor only sets the collection type, so the inherited fields are
        // assigned here.
        super.action = action
        super.position = position

        super.title = title
        super.subtitle = subtitle
        super.style = style
    }
}
