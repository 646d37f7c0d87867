/*
 * Holds an immutable thumbnail position, size and border, built by the nested builder. buildUpon
 * copies an existing style back into a builder, so a caller can change a few values and build a
 * new instance. equals and hashCode use the same six int fields, so equal styles also hash alike.
 */
package dorsafen.otv.upi;

/**
 * Container for the configurable values of OTVUPIThumbnail styling.
 */
public class OTVUPIThumbnailStyle
{
  // Members ---------------------------------------------------------------------------------------
  public final int top;
  public final int left;
  public final int height;
  public final int width;
  public final int borderColor;
  public final int borderWidth;

  // Constructors ----------------------------------------------------------------------------------
  private OTVUPIThumbnailStyle(int xLeft, int xTop, int xWidth, int xHeight, int xBorderWidth, int xBorderColor)
  {
    // The constructor takes its arguments in the order left, top, width, height, border width,
    // border color, which differs from the field order; build() passes them in that same order.
    top = xTop;
    left = xLeft;
    height = xHeight;
    width = xWidth;
    borderColor = xBorderColor;
    borderWidth = xBorderWidth;
  }

  /**
   * Return {@code OTVUPIThumbnailStyle.Builder} with the values from this object.
   *
   * @return the current {@code OTVUPIThumbnailStyle.Builder}
   */
  public Builder buildUpon() { return new Builder(this); }

  // Overridden ------------------------------------------------------------------------------------
  /**
   * {@inheritDoc}
   */
  @Override
  public boolean equals(Object obj)
  {
    if (obj == this) return true;
    // The check uses instanceof rather than getClass, so an instance of a subclass can compare
    // equal to this one.
    if (!(obj instanceof OTVUPIThumbnailStyle)) return false;

    OTVUPIThumbnailStyle that = (OTVUPIThumbnailStyle) obj;

    return left == that.left
           && top == that.top
           && width == that.width
           && height == that.height
           && borderWidth == that.borderWidth
           && borderColor == that.borderColor;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public int hashCode()
  {
    // Each field is folded in with a multiplier of 31 and wraps on int overflow. For example, left
    // 1 with every other field 0 gives 31^5, which is 28629151.
    int result = left;

    result = 31 * result + top;
    result = 31 * result + width;
    result = 31 * result + height;
    result = 31 * result + borderWidth;
    result = 31 * result + borderColor;

    return result;
  }

  // Nested Classes --------------------------------------------------------------------------------
  /**
   * Builder for OTVUPIThumbnailStyle instances.
   */
  public static class Builder
  {
    // Members -------------------------------------------------------------------------------------
    private int mTop = 0;
    /**
     * Every builder value starts at 0, so a style built without setters has zero size and no
     * border.
     */
    private int mLeft = 0;
    private int mWidth = 0;
    private int mHeight = 0;
    private int mBorderColor = 0;
    private int mBorderWidth = 0;

    // Constructors --------------------------------------------------------------------------------
    public Builder() {}

    /**
     * Only buildUpon uses this constructor, and it copies all six fields.
     */
    private Builder(OTVUPIThumbnailStyle xStyle)
    {
      this.mTop = xStyle.top;
      this.mLeft = xStyle.left;
      this.mWidth = xStyle.width;
      this.mHeight = xStyle.height;
      this.mBorderWidth = xStyle.borderWidth;
      this.mBorderColor = xStyle.borderColor;
    }

    /**
     * Each setter stores any int, negatives included, and returns this so calls can be chained.
     */
    public Builder setLeft(int xLeft)
    {
      this.mLeft = xLeft;

      return this;
    }

    public Builder setTop(int xTop)
    {
      this.mTop = xTop;

      return this;
    }

    public Builder setWidth(int xWidth)
    {
      this.mWidth = xWidth;

      return this;
    }

    public Builder setHeight(int xHeight)
    {
      this.mHeight = xHeight;

      return this;
    }

    public Builder setBorderWidth(int xBorderWidth)
    {
      this.mBorderWidth = xBorderWidth;

      return this;
    }

    public Builder setBorderColor(int xBorderColor)
    {
      this.mBorderColor = xBorderColor;

      return this;
    }

    /**
     * Each call returns a new instance, and the builder stays usable for more builds.
     */
    public OTVUPIThumbnailStyle build()
    {
      return new OTVUPIThumbnailStyle(mLeft, mTop, mWidth, mHeight, mBorderWidth, mBorderColor);
    }
  }
}
