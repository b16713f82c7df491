/*
 * Builds Message2 values; both constructors start from Message2's default instance.
 */
package unnamed;

public final class MessageBuilder2 extends AbstractBuilder<Message2, MessageBuilder2 > {
    public MessageBuilder2(){
        super(  Message2.defaultInstance() );
    }

    public  MessageBuilder2(  CallNameFormatter callNameFormatter ){
        super(  Message2.defaultInstance() );
    }
}
