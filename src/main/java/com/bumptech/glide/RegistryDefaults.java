package com.bumptech.glide;

import android.content.ContentResolver;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.ParcelFileDescriptor;
import com.bumptech.glide.load.data.ParcelFileDescriptorRewinder;
import com.bumptech.glide.load.data.RewinderFactory;
import com.bumptech.glide.load.data.StreamRewinderFactory;
import com.bumptech.glide.load.engine.DrawableBytesConverter;
import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapEncoder;
import com.bumptech.glide.load.resource.bitmap.CompositeBitmapDecoder;
import com.bumptech.glide.load.resource.bitmap.DefaultImageHeaderParser;
import com.bumptech.glide.load.resource.bitmap.Downsampler;
import com.bumptech.glide.load.resource.bitmap.DownsamplerDecoder;
import com.bumptech.glide.load.resource.bitmap.ExifInterfaceImageHeaderParser;
import com.bumptech.glide.load.resource.bitmap.GifFrameBitmapDecoder;
import com.bumptech.glide.load.resource.bitmap.ImageDecoderBitmapDecoder;
import com.bumptech.glide.load.resource.bitmap.PassThroughDecoder;
import com.bumptech.glide.load.resource.bitmap.VideoDecoder;
import com.bumptech.glide.manager.ContextLoaderFactory;
import app.data.BitmapFileEncoder;
import app.data.GroupedLinkedMap;
import app.option.ResourceDecoder;
import drawable.AnimatedImageResourceDecoder;
import drawable.UriDrawableDecoder;
import app.encode.ByteBufferEncoder;
import app.encode.JpegBitmapEncoder;
import app.encode.ListenerHub;
import gif.BufferGifDecoder;
import gif.GifAnimation;
import gif.GifStreamDecoder;
import gifdecoder.FrameSource;
import io.michaelrocks.libphonenumber.android.AssetLoaderFactory;
import loader.ContentUriLoaderFactory;
import loader.DataFactory;
import loader.FileLoaderFactory;
import loader.ResourcesFactory;
import loader.UrlModel;
import mediastore.MediaStoreLoaderFactory;
import stream.StreamComponents;
import app.util.HamUtils3;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

/**
 * The default Glide registry set-up (Glide's RegistryFactory), which R8 had merged into StageSession.
 * Nothing calls it: Glide 4.16.0 builds its own registry. It stays out of the build (README).
 */
public final class RegistryDefaults {
    /**
     * Builds the Glide registry. Within each model/data/resource pairing, entries run in the order
     * they are appended, so moving a line changes which loader or decoder is tried first.
     */
    public static Registry buildRegistry(Glide glide, ArrayList list) {
        BitmapPool bitmapPool = glide.bitmapPool;
        GlideContext glideContext = glide.glideContext;
        Context applicationContext = glideContext.getApplicationContext();
        GlideExperiments experiments = glideContext.experiments;
        Registry registry = new Registry();
        DefaultImageHeaderParser defaultParser = new DefaultImageHeaderParser();
        ListenerHub parserRegistry = registry.imageHeaderParserRegistry;
        // The parser list is guarded by its own lock. The default parser goes in first, and the
        // EXIF parser is added after it only on API 27+.
        synchronized (parserRegistry) {
            parserRegistry.listeners.add(defaultParser);
        }
        int sdkInt = Build.VERSION.SDK_INT;
        if (sdkInt >= 27) {
            registry.register(new ExifInterfaceImageHeaderParser());
        }
        Resources resources = applicationContext.getResources();
        ArrayList parsers = registry.getImageHeaderParsers();
        ArrayPool arrayPool = glide.arrayPool;
        BufferGifDecoder bufferGifDecoder = new BufferGifDecoder(applicationContext, parsers, bitmapPool, arrayPool);
        VideoDecoder parcelVideoDecoder = new VideoDecoder(bitmapPool, new VideoInitializer(11));
        Downsampler downsampler = new Downsampler(registry.getImageHeaderParsers(), resources.getDisplayMetrics(), bitmapPool, arrayPool);
        ResourceDecoder byteBufferBitmapDecoder;
        ResourceDecoder streamBitmapDecoder;
        // The ImageDecoder path needs both API 28+ and the experiment flag. Otherwise both bitmap
        // decoders are built on the shared Downsampler.
        if (sdkInt >= 28 && ((Map) experiments.experiments).containsKey(EnableImageDecoderForBitmaps.class)) {
            streamBitmapDecoder = new ImageDecoderBitmapDecoder(1);
            byteBufferBitmapDecoder = new ImageDecoderBitmapDecoder(0);
        } else {
            byteBufferBitmapDecoder = new DownsamplerDecoder(downsampler, 0);
            streamBitmapDecoder = new CompositeBitmapDecoder(2, downsampler, arrayPool);
        }


        if (sdkInt >= 28) {
            registry.append("Animation", InputStream.class, Drawable.class, new AnimatedImageResourceDecoder(new GroupedLinkedMap(parsers, arrayPool), 1));
            registry.append("Animation", ByteBuffer.class, Drawable.class, new AnimatedImageResourceDecoder(new GroupedLinkedMap(parsers, arrayPool), 0));
        }

        UriDrawableDecoder uriDrawableDecoder = new UriDrawableDecoder(applicationContext);
        BitmapEncoder bitmapEncoder = new BitmapEncoder(arrayPool);

        final JpegBitmapEncoder jpegBitmapEncoder = new JpegBitmapEncoder();
        final ByteBufferEncoder byteBufferEncoder = new ByteBufferEncoder(1);

        ContentResolver contentResolver = applicationContext.getContentResolver();
        registry.append(ByteBuffer.class, new DataFactory(5));
        registry.append(InputStream.class, new StreamComponents(9, arrayPool));

        registry.append("Bitmap", ByteBuffer.class, Bitmap.class, byteBufferBitmapDecoder);

        registry.append("Bitmap", InputStream.class, Bitmap.class, streamBitmapDecoder);

        // When file-descriptor rewinding is supported, the Downsampler decoder is appended before
        // the video decoder on the next line, so it is tried first.
        if (ParcelFileDescriptorRewinder.isSupported()) {
            registry.append(
                    "Bitmap",
                    ParcelFileDescriptor.class,
                    Bitmap.class,
                    new DownsamplerDecoder(downsampler, 1));

        }

        // This video decoder is also the last fallback for ParcelFileDescriptor to Bitmap, and it
        // is reused for BitmapDrawable below.
        registry.append("Bitmap", ParcelFileDescriptor.class, Bitmap.class, parcelVideoDecoder);
        registry.append(
                "Bitmap", AssetFileDescriptor.class, Bitmap.class, new VideoDecoder(bitmapPool, new VideoInitializer(8)));
        DataFactory unitFactory = DataFactory.UNIT;
        registry.append(Bitmap.class, Bitmap.class, unitFactory);
        registry.append("Bitmap", Bitmap.class, Bitmap.class, new PassThroughDecoder(0));
        registry.append(Bitmap.class, bitmapEncoder);
        registry.append(
                "BitmapDrawable",
                ByteBuffer.class,
                BitmapDrawable.class,
                new CompositeBitmapDecoder(resources, byteBufferBitmapDecoder));
        registry.append(
                "BitmapDrawable",
                InputStream.class,
                BitmapDrawable.class,
                new CompositeBitmapDecoder(resources, streamBitmapDecoder));
        registry.append(
                "BitmapDrawable",
                ParcelFileDescriptor.class,
                BitmapDrawable.class,
                new CompositeBitmapDecoder(resources, parcelVideoDecoder));
        registry.append(
                BitmapDrawable.class, new BitmapFileEncoder(bitmapPool, bitmapEncoder));
        registry.append("Animation", InputStream.class, GifAnimation.class, new GifStreamDecoder(parsers, bufferGifDecoder, arrayPool));

        registry.append("Animation", ByteBuffer.class, GifAnimation.class, bufferGifDecoder);

        registry.append(GifAnimation.class, new HamUtils3(false));

        registry.append(FrameSource.class, FrameSource.class, unitFactory);

        registry.append(
                "Bitmap",
                FrameSource.class,
                Bitmap.class,
                new GifFrameBitmapDecoder(bitmapPool));

        registry.append("legacy_append", Uri.class, Drawable.class, uriDrawableDecoder);

        registry.append(
                "legacy_append",
                Uri.class,
                Bitmap.class,
                new CompositeBitmapDecoder(1, uriDrawableDecoder, bitmapPool));

        registry.register(new RewinderFactory(2));
        registry.append(File.class, ByteBuffer.class, new DataFactory(6));

        registry.append(File.class, InputStream.class, new FileLoaderFactory(1));


        registry.append("legacy_append", File.class, File.class, new PassThroughDecoder(2));

        registry.append(File.class, ParcelFileDescriptor.class, new FileLoaderFactory(0));


        registry.append(File.class, File.class, unitFactory);

        registry.register(new StreamRewinderFactory(arrayPool));


        // This rewinder is registered only when the descriptor rewinder reports support, matching
        // the decoder registered above under the same check.
        if (ParcelFileDescriptorRewinder.isSupported()) {
            registry.register(new RewinderFactory(1));
        }

        ContextLoaderFactory streamFactory = new ContextLoaderFactory(applicationContext, 4);
        ContextLoaderFactory assetFdFactory = new ContextLoaderFactory(applicationContext, 2);
        ContextLoaderFactory drawableFactory = new ContextLoaderFactory(applicationContext, 3);
        // Resource ids are registered for both the primitive and the boxed Integer class, because
        // registry lookups are keyed by the exact model class.
        Class<Integer> intClass = int.class;
        registry.append(intClass, InputStream.class, streamFactory);
        registry.append(Integer.class, InputStream.class, streamFactory);
        registry.append(intClass, AssetFileDescriptor.class, assetFdFactory);
        registry.append(Integer.class, AssetFileDescriptor.class, assetFdFactory);
        registry.append(intClass, Drawable.class, drawableFactory);
        registry.append(Integer.class, Drawable.class, drawableFactory);


        // Many Uri to InputStream factories follow. Their append order sets the order in which
        // they are offered a Uri.
        registry.append(Uri.class, InputStream.class, new ContextLoaderFactory(applicationContext, 7));
        registry.append(Uri.class, AssetFileDescriptor.class, new ContextLoaderFactory(applicationContext, 6));

        ResourcesFactory uriResourcesFactory = new ResourcesFactory(resources, 2);
        ResourcesFactory assetFdResourcesFactory = new ResourcesFactory(resources, 0);
        ResourcesFactory streamResourcesFactory = new ResourcesFactory(resources, 1);
        registry.append(Integer.class, Uri.class, uriResourcesFactory);
        registry.append(intClass, Uri.class, uriResourcesFactory);
        registry.append(Integer.class, AssetFileDescriptor.class, assetFdResourcesFactory);
        registry.append(intClass, AssetFileDescriptor.class, assetFdResourcesFactory);
        registry.append(Integer.class, InputStream.class, streamResourcesFactory);
        registry.append(intClass, InputStream.class, streamResourcesFactory);
        registry.append(String.class, InputStream.class, new StreamComponents(7, (byte) 0));
        registry.append(Uri.class, InputStream.class, new StreamComponents(7, (byte) 0));
        registry.append(String.class, InputStream.class, new DataFactory(12));
        registry.append(String.class, ParcelFileDescriptor.class, new DataFactory(11));
        registry.append(String.class, AssetFileDescriptor.class, new DataFactory(10));
        registry.append(Uri.class, InputStream.class, new AssetLoaderFactory(applicationContext.getAssets(), 2));
        registry.append(Uri.class, AssetFileDescriptor.class, new AssetLoaderFactory(applicationContext.getAssets(), 1));
        registry.append(Uri.class, InputStream.class, new ContextLoaderFactory(applicationContext, 8));
        registry.append(Uri.class, InputStream.class, new ContextLoaderFactory(applicationContext, 9));
        // MediaStore loaders need API 29+. On older devices these Uris fall through to the content
        // resolver factories below.
        if (sdkInt >= 29) {
            registry.append(Uri.class, InputStream.class, new MediaStoreLoaderFactory(applicationContext, 1));
            registry.append(Uri.class, ParcelFileDescriptor.class, new MediaStoreLoaderFactory(applicationContext, 0));
        }
        registry.append(Uri.class, InputStream.class, new ContentUriLoaderFactory(contentResolver, 2));
        registry.append(Uri.class, ParcelFileDescriptor.class, new ContentUriLoaderFactory(contentResolver, 1));
        registry.append(Uri.class, AssetFileDescriptor.class, new ContentUriLoaderFactory(contentResolver, 0));
        registry.append(Uri.class, InputStream.class, new DataFactory(13));
        registry.append(URL.class, InputStream.class, new HamUtils3(false));
        registry.append(Uri.class, File.class, new ContextLoaderFactory(applicationContext, 5));
        registry.append(UrlModel.class, InputStream.class, new StreamComponents(10, (byte) 0));
        DataFactory byteArrayBufferFactory = new DataFactory(2);
        Class byteArrayClass = byte[].class;
        registry.append(byteArrayClass, ByteBuffer.class, byteArrayBufferFactory);
        registry.append(byteArrayClass, InputStream.class, new DataFactory(4));
        registry.append(Uri.class, Uri.class, unitFactory);
        registry.append(Drawable.class, Drawable.class, unitFactory);
        registry.append("legacy_append", Drawable.class, Drawable.class, new PassThroughDecoder(1));
        registry.register(Bitmap.class, BitmapDrawable.class, new ResourcesFactory(resources, 3));
        registry.register(Bitmap.class, byteArrayClass, jpegBitmapEncoder);
        registry.register(Drawable.class, byteArrayClass, new DrawableBytesConverter(bitmapPool, jpegBitmapEncoder, 12, byteBufferEncoder));
        registry.register(GifAnimation.class, byteArrayClass, byteBufferEncoder);
        // ByteBuffer video decoding is registered only on API 23+.
        if (sdkInt >= 23) {
            VideoDecoder byteBufferVideoDecoder = new VideoDecoder(bitmapPool, new VideoInitializer(9));
            registry.append("legacy_append", ByteBuffer.class, Bitmap.class, byteBufferVideoDecoder);
            registry.append("legacy_append", ByteBuffer.class, BitmapDrawable.class,
                    new CompositeBitmapDecoder(resources, byteBufferVideoDecoder));
        }

        // Any extra module in the list fails the module cast
        Iterator iterator = list.iterator();
        if (iterator.hasNext()) {
            iterator.next().getClass();
            throw new ClassCastException();
        }

        return registry;
    }
}
