package android.support.v4.app;

/**
 * Stands for the old support library's Fragment, which Ion's with()/build() overloads name; javac
 * needs the type to choose between them. The app itself never passes one.
 */
public class Fragment {
}
