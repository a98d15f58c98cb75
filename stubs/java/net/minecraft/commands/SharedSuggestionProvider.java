// Stand-in for Minecraft (command suggestions), not the real code.
package net.minecraft.commands;

import com.mojang.brigadier.suggestion.Suggestions;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;
import java.util.concurrent.CompletableFuture;

public interface SharedSuggestionProvider {
    static CompletableFuture<Suggestions> suggest(String[] options, SuggestionsBuilder builder) {
        String typed = builder.getRemaining().toLowerCase();
        for (String option : options) {
            // Prefix only; Minecraft also matches after any underscore.
            if (option.toLowerCase().startsWith(typed)) builder.suggest(option);
        }
        return builder.buildFuture();
    }
}
