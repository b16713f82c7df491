/*
 * Abstract model type whose subclasses report a SourceInfo. It also holds a static TypeRegistry,
 * built once at class load, that maps seven model classes to their handler singletons.
 */
package unnamed;

import java.util.HashMap;

/**
 * Holds the type registry built from the registered classes and their handlers.
 */
public abstract class ModelTypeRegistry {
   /**
    * The builder's class and name handler maps are copied into new HashMaps, so later builder
    * changes do not reach the registry. The default handler is passed on as it is.
    */
   static public final TypeRegistry registry = createTypeRegistry();   public abstract SourceInfo getModelType();   private static TypeRegistry createTypeRegistry() { TypeRegistry.Builder bldr = new TypeRegistry.Builder(); bldr.register(ModelTypeRegistry.class, ModelHandler7.INSTANCE); bldr.register(SourceInfo.class, ModelHandler2.INSTANCE); bldr.register(LongPair.class, ModelHandler6.INSTANCE); bldr.register(ModelOne.class, ModelHandler1.INSTANCE); bldr.register(ModelTwo.class, ModelHandler3.INSTANCE); bldr.register(ModelThree.class, ModelHandler4.INSTANCE); bldr.register(WsHolder.class, ModelHandler5.INSTANCE); return new TypeRegistry(new HashMap<>(bldr.classHandlers), new HashMap<>(bldr.nameHandlers), bldr.defaultHandler); }
}
