/**
 * Walks a circular LayerList whose head is a sentinel node. first returns the node after head, or
 * null when head links to itself, and saves that node's successor. next hands out the saved node
 * and advances, returning null once it reaches head again. Because the successor is saved first,
 * the walk never reads the returned node's links afterwards.
 */
final class LinkedListCursor {
   static boolean listFlag = false;
   private LayerList list;
   private CacheNode nextNode;
   
   static int setListCalls;
   static int instanceCount = 0;
   static int constructCount;
   static int nextCalls;
   static int firstCalls;

   public LinkedListCursor() {
   }

   LinkedListCursor(LayerList list) {
      this.list = list;
   }

   final CacheNode first(int check) {
      firstCalls++;
      if(check != 0) {
         this.next(-103);
      }

      CacheNode node = this.list.head.next;
      if(this.list.head == node) {
         this.nextNode = null;
         return null;
      } else {
         this.nextNode = node.next;
         return node;
      }
   }

   final CacheNode next(int check) {
      nextCalls++;
      CacheNode node = this.nextNode;
      if(this.list.head == node) {
         this.nextNode = null;
         return null;
      } else {
         if(check != 20017) {
            this.setList((LayerList)null, -123);
         }

         this.nextNode = node.next;
         return node;
      }
   }

   final void setList(LayerList list, int check) {
      setListCalls++;
      this.list = list;
      if(check != 17333) {
         this.nextNode = null;
      }

   }
}
