/*
 * Implements a named trace span linked to its parent; a child takes its UUID from the parent and a
 * root is given one. toString renders the chain root first as names joined by " -> ". A chain of
 * more than 250 spans with few distinct names goes through a suffix tree over the names to find
 * the block repeated the most times in a row. That block is printed once as {...}xN when its
 * copies cover at least a quarter of the chain. close ends the span through Tracing.end.
 */
package app.core;

import android.text.TextUtils;

import java.util.ArrayDeque;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Objects;
import java.util.UUID;
import java.util.WeakHashMap;

public abstract class LinkedPath implements TraceSpan {
   public final String name;
   public final TraceSpan parent;
   public final UUID uuid;

   /**
    * Child span: parent must be non-null because its id is read here, and the child shares that id
    * instead of getting a new one.
    */
   public LinkedPath(String name, TraceSpan parent) {
      super();
      this.name = Objects.requireNonNull(name);
      this.parent = parent;
      this.uuid = parent.getId();
   }

   /**
    * Root span with no parent and the given id; both constructors reject a null name.
    */
   public LinkedPath(String name, UUID uuid) {
      super();
      this.name = Objects.requireNonNull(name);
      this.parent = null;
      this.uuid = uuid;
   }

   @Override
   public final String toString() {
      WeakHashMap spans = Tracing.SPANS;
      int count = 0;
      int totalLength = 0;
      // This first pass walks to the root to size the output: every name, plus 4 characters for
      // each " -> " between neighbours.
      TraceSpan span = this;
      while (span != null) {
         count++;
         totalLength += span.getName().length();
         span = span.getParent();
         if (span != null) {
            totalLength += 4;
         }
      }
      // Long chains are shortened by folding the longest repeated run into "{...}xN".
      if (count > 250) {
         // Filled from the last slot backwards, so names[0] is the root and names[count - 1] is
         // this span.
         String[] names = new String[count];
         TraceSpan current = this;
         for (int index = count - 1; index >= 0; index--) {
            names[index] = current.getName();
            current = current.getParent();
         }
         // Each name yielded by NameSequence.of(names) is mapped to its iteration position. The
         // lookup's entryCount is then taken as the number of distinct symbols, and these ints
         // form the suffix tree's alphabet.
         MapBuilder builder = new MapBuilder(4);
         Iterator iterator = NameSequence.of(names).readOnlyIterator();
         int position = 0;
         while (iterator.hasNext()) {
            builder.put(iterator.next(), position);
            position++;
         }
         ImmutableLookup lookup = builder.build();
         RegularLookup regular = (RegularLookup) lookup;
         int distinct = regular.entryCount;
         // quarter = count / 4 sets two limits: at most that many distinct names before
         // compression is tried, and at least that many spans covered by the repeat. With 300
         // spans, quarter is 75.
         int quarter = count >> 2;
         RepeatRun run;
         search: {
            if (distinct <= quarter) {
               int length = count + 1;
               int[] symbols = new int[length];
               for (int index = 0; index < count; index++) {
                  symbols[index] = (Integer) lookup.get(names[index]);
               }
               // Unique terminal symbol so every suffix ends in a leaf.
               symbols[count] = regular.entryCount;
               // Built online with one symbol per phase, tracking an active node, edge and length
               // plus remainder, the count of suffixes still to insert.
               SuffixTree tree = new SuffixTree(symbols);
               int phase = 0;
               phases: while (phase < length) {
                  tree.remainder++;
                  int symbol = tree.sequence[phase];
                  while (true) {
                     SuffixNode lastCreated = null;
                     while (true) {
                        if (tree.remainder > 0) {
                           // With the active point at a node, a leaf is added if no child starts
                           // with the symbol. Otherwise the point moves one step along that
                           // child's edge and the phase ends, since the suffix already exists
                           // implicitly.
                           if (tree.activeLength == 0) {
                              HashMap children = tree.activeNode.children;
                              Integer key = symbol;
                              if (!children.containsKey(key)) {
                                 // Leaves are open-ended edges.
                                 SuffixNode leaf = new SuffixNode(phase, 1073741824);
                                 tree.activeNode.children.put(key, leaf);
                                 if (lastCreated != null) {
                                    lastCreated.suffixLink = tree.activeNode;
                                 }
                                 tree.remainder--;
                                 tree.advanceActivePoint();
                                 break;
                              }
                              if (lastCreated != null) {
                                 lastCreated.suffixLink = tree.activeNode;
                              }
                              tree.activeEdge = phase;
                              tree.activeLength++;
                              tree.walkDown();
                           } else {
                              // With the active point inside an edge, a differing next symbol
                              // forces a split. A matching one extends the active length and ends
                              // the phase.
                              int[] sequence = tree.sequence;
                              int edgeStart = ((SuffixNode) tree.activeNode.children.get(sequence[tree.activeEdge])).start;
                              int activeLength = tree.activeLength;
                              if (sequence[edgeStart + activeLength] != symbol) {
                                 // Split the active edge and hang a new leaf off the split point.
                                 SuffixNode edge = (SuffixNode) tree.activeNode.children.get(tree.sequence[tree.activeEdge]);
                                 int splitStart = edge.start;
                                 // The split node takes the first activeLength symbols of the edge
                                 // and the old edge keeps the rest. An internal node created
                                 // earlier in this phase gets its suffix link pointed here.
                                 SuffixNode split = new SuffixNode(splitStart, tree.activeLength + splitStart - 1);
                                 tree.activeNode.children.put(tree.sequence[tree.activeEdge], split);
                                 split.children.put(tree.sequence[split.end + 1], edge);
                                 edge.start = split.end + 1;
                                 if (lastCreated != null) {
                                    lastCreated.suffixLink = split;
                                 }
                                 SuffixNode leaf = new SuffixNode(phase, 1073741824);
                                 split.children.put(symbol, leaf);
                                 tree.remainder--;
                                 tree.advanceActivePoint();
                                 lastCreated = split;
                                 continue;
                              }
                              if (lastCreated != null) {
                                 lastCreated.suffixLink = tree.activeNode;
                              }
                              activeLength++;
                              tree.activeLength = activeLength;
                              tree.walkDown();
                           }
                        }
                        phase++;
                        continue phases;
                     }
                  }
               }
               // Find the path with the most consecutive repetitions of one range.
               ArrayDeque deque = new ArrayDeque<>();
               // Depth-first walk that keeps, for each node, the range of its incoming edge and
               // how many times in a row that range has repeated along the path; best holds the
               // highest count seen.
               SearchState best = new SearchState(tree.root, 0, -1, -1);
               deque.push(best);
               while (!deque.isEmpty()) {
                  SearchState state = (SearchState) deque.pop();
                  for (SuffixNode child : (Collection<SuffixNode>) state.node.children.values()) {
                     SearchState next;
                     // A child continues the run when its edge equals the parent's range, or when
                     // it is a leaf whose edge starts with that range. Otherwise a new run of 1
                     // starts at the child's own edge.
                     if (tree.rangesEqual(state.start, state.end, child.start, child.end)
                           || (child.children.isEmpty()
                              && tree.rangesEqual(state.start, state.end, child.start, child.start + state.end - state.start))) {
                        next = new SearchState(child, state.repeats + 1, state.start, state.end);
                     } else {
                        next = new SearchState(child, 1, child.start, child.end);
                     }
                     if (best.repeats < next.repeats) {
                        best = next;
                     }
                     deque.push(next);
                  }
               }
               // Leaf ends are open-ended, so the block end is clamped to the sequence length.
               int runEnd = Math.min(tree.sequence.length, best.end + 1);
               SuffixNode node = tree.root;
               int matched = 0;
               // Reads the chosen block over and over as a path down from the root and counts
               // matching symbols. matched / period is then how many whole copies occur back to
               // back somewhere in the names.
               walk: while (true) {
                  node = (SuffixNode) node.children.get(tree.sequence[matched % (runEnd - best.start) + best.start]);
                  if (node == null) {
                     break;
                  }
                  for (int pos = node.start; pos < node.end + 1; pos++) {
                     if (pos >= tree.sequence.length) {
                        break;
                     }
                     if (tree.sequence[matched % (runEnd - best.start) + best.start] != tree.sequence[pos]) {
                        break walk;
                     }
                     matched++;
                  }
               }
               int period = runEnd - best.start;
               int repeats = matched / period;
               run = new RepeatRun(best.start, runEnd, repeats);
               // The run is kept only when its copies cover at least a quarter of the chain;
               // otherwise the labeled block falls through and run becomes null. For example,
               // period 3 with 30 copies covers 90 of 300 spans, and 90 is at least 75.
               if (period * repeats >= quarter) {
                  break search;
               }
            }
            run = null;
         }
         String result = "";
         if (run != null) {
            // Output is the names before the run, the block once as {a -> b}xN, then the names
            // after the last copy, e.g. "root -> {a -> b}x120 -> leaf".
            int covered = (run.end - run.start) * run.count;
            String prefix = run.start > 0 ? TextUtils.join(" -> ", Arrays.copyOf(names, run.start)) + " -> " : "";
            int tailStart = run.start + covered;
            if (tailStart < count) {
               result = " -> " + TextUtils.join(" -> ", Arrays.copyOfRange(names, tailStart, count));
            }
            result = String.format(Locale.US, "%s{%s}x%d%s", prefix,
                  TextUtils.join(" -> ", Arrays.copyOfRange(names, run.start, run.end)), Integer.valueOf(run.count), result);
         }
         // If no run qualified, result stays empty and the plain rendering below is used.
         if (!result.isEmpty()) {
            return result;
         }
      }
      // Fill the buffer from the end: this span's name last, its ancestors before it.
      char[] chars = new char[totalLength];
      TraceSpan current = this;
      while (current != null) {
         String segment = current.getName();
         // totalLength now works as a write cursor moving left, and it reaches 0 exactly when the
         // root's name is written.
         totalLength -= segment.length();
         segment.getChars(0, segment.length(), chars, totalLength);
         current = current.getParent();
         if (current != null) {
            totalLength -= 4;
            " -> ".getChars(0, 4, chars, totalLength);
         }
      }
      return new String(chars);
   }

   @Override
   public final String getName() {
      return this.name;
   }

   @Override
   public final TraceSpan getParent() {
      return this.parent;
   }

   @Override
   public final UUID getId() {
      return this.uuid;
   }

   @Override
   public final void close() {
      Tracing.end(this);
   }
}
