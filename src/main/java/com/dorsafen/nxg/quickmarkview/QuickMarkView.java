/*
 * Android View that shows the latest image handed to it, stretched over its whole area. It must be
 * built from code, because the constructors used for XML inflation throw. The code constructors
 * create a Helper with this view as its ImageViewUpdater, and the public control methods forward
 * to that Helper. Image bytes come back through updateImageView, which decodes them and requests a
 * redraw on the UI thread.
 */
package com.dorsafen.nxg.quickmarkview;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

public class QuickMarkView extends View implements ImageViewUpdater {
    private Bitmap mBitmap;
    private Rect mRectangle;
    QMMessageListener messageListener;
    Helper helper;

    /**
     * Inflation from layout XML is refused; only the code constructors below are usable.
     */
    public QuickMarkView(Context context, AttributeSet attrs, int defStyleAttr) throws BadParameterException {
        super(context, attrs, defStyleAttr);
        throw new BadParameterException("Not Implemented: Create the view dynamically");
    }

    public QuickMarkView(Context context, AttributeSet attrs) throws BadParameterException {
        super(context, attrs);
        throw new BadParameterException("Not Implemented: Create the view dynamically");
    }

    public QuickMarkView(Context context, final String hostName, final String token, final String authKey, final SignatureCalculator signatureCalculator, BlobSaver blobSaver, QMErrorListener errorListener, QMMessageListener aMessageListener) throws BadParameterException {
        super(context);
        init();
        messageListener = aMessageListener;

        // messageListener must be assigned before this line, because the field, not the parameter,
        // is passed to Helper.
        helper = new Helper(token, authKey , hostName, signatureCalculator, blobSaver, errorListener, messageListener, this);
    }

    public QuickMarkView(Context context, final SignatureCalculator signatureCalculator, BlobSaver blobSaver, QMErrorListener errorListener, QMMessageListener aMessageListener) throws BadParameterException {
        super(context);
        init();
        messageListener = aMessageListener;

        helper = new Helper(signatureCalculator, blobSaver, errorListener, messageListener, this);
    }

    private void init(){
        mBitmap = null;
        mRectangle = new Rect(0,0,0,0);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Bounds are refreshed on every draw so the bitmap fills the view's current layout
        // size.
        measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
        mRectangle.left = 0;
        mRectangle.top = 0;
        mRectangle.bottom = getHeight();
        mRectangle.right = getWidth();

        if( mBitmap != null) {
            // A null source rectangle draws the whole bitmap scaled into the view bounds, so the
            // aspect ratio is not kept.
            canvas.drawBitmap(mBitmap, null, mRectangle, null);
        }
    }

    public void start() throws ForbiddenMethodException, StartFailedException {
        helper.start();
    }

    /**
     * Also hides the view, so the last image is not left on screen while the timeline is paused.
     */
    public void pauseTimeline() {
        helper.pauseTimeline();
        // clear the image
        QuickMarkView.this.setVisibility(View.INVISIBLE);
    }

    public void resumeTimeline() {
        helper.resumeTimeline();
        // revert the "hard" pause
        QuickMarkView.this.setVisibility(View.VISIBLE);
    }

    public void setToken(String token) throws BadParameterException, ForbiddenMethodException, StartFailedException {
        helper.setToken(token);
    }

    public void updateBlob(byte[] blobData, boolean isFinal) throws BlobParsingException,ForbiddenMethodException {
        helper.updateBlob(blobData, isFinal);
    }


    public String getSurfaceId() {
        return helper.getSurfaceId();
    }

    public void disableBandwidthReduction() {
        helper.disableBandwidthReduction();
    }

    public void close() {
        helper.close();
    }

    @Override
    public void updateImageView(byte[] bytesImage) {
        if( messageListener != null){
            messageListener.onMessage("update view");
        }
        // decodeByteArray returns null for bytes it cannot decode, and onDraw then draws nothing.
        mBitmap = BitmapFactory.decodeByteArray(bytesImage, 0, bytesImage.length);
        Activity activity = getActivity();

        if ( activity != null) {
            // invalidate is posted to the UI thread because this method may be called from another
            // thread; if no Activity is found, no redraw is requested here.
            activity.runOnUiThread(this::invalidate);
        }

    }

    /**
     * Unwraps ContextWrapper layers until an Activity is found; an application context or any
     * other non-Activity context gives null.
     */
    private Activity getActivity() {

        Context context = getContext();
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity)context;
            }
            context = ((ContextWrapper)context).getBaseContext();
        }
        return null;
    }

    public static String getVersion() {
        return Version.version;
    }
}
