/*
 * Stands in for the camera's frames and Play services' barcode decoder behind BarcodeDetector
 * (neither is here): a barcode held in front of the camera, decoded, handed to the detector's
 * processor as the detector hands each frame's codes.
 */
package vision;

import android.util.SparseArray;

import com.google.android.gms.vision.Detector;
import com.google.android.gms.vision.Frame;
import com.google.android.gms.vision.barcode.Barcode;

public final class BarcodeInView {

    public static void show(Detector.Processor<Barcode> processor, int format, String value) {
        // Only format and values are set; a real decode also fills valueFormat and cornerPoints.
        final Barcode barcode = new Barcode();
        barcode.format = format;
        barcode.rawValue = value;
        barcode.displayValue = value;
        final SparseArray<Barcode> codes = new SparseArray<>();
        codes.append(0, barcode);
        processor.receiveDetections(new Detector.Detections<>(codes, new Frame.Metadata(), true));
    }
}
